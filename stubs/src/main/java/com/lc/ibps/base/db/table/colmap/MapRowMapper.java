package com.lc.ibps.base.db.table.colmap;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.RowMapper;

/**
 * 替身（stand-in）：IBPS 框架的行映射器，原件属厂商；每行映射为 列名→值 的 Map。
 */
@SuppressWarnings("rawtypes")
public class MapRowMapper implements RowMapper<Map> {
	private final ColumnMapRowMapper columnMapRowMapper = new ColumnMapRowMapper();

	@Override
	public Map mapRow(ResultSet rs, int rowNum) throws SQLException {
		return columnMapRowMapper.mapRow(rs, rowNum);
	}
}
