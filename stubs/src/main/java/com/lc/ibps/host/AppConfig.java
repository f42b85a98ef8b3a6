package com.lc.ibps.host;

import com.lc.ibps.base.datasource.dynamic.DbContextHolder;
import com.lc.ibps.base.framework.domain.AbstractDomain;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DelegatingDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Stand-in for the host platform's Spring configuration: one embedded H2 database whose schemas
 * are the data sources, the settings, and a scan of the platform that takes the domain classes as
 * prototype beans.
 */
@Configuration
@PropertySource("classpath:app.properties")
@ComponentScan(basePackages = "com.lc.ibps", includeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = AbstractDomain.class))
public class AppConfig {

	/**
	 * Each connection uses the schema of the data-source alias that DbContextHolder holds for the
	 * current thread.
	 */
	@Bean
	public DataSource dataSource() {
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL("jdbc:h2:mem:platform;DB_CLOSE_DELAY=-1");
		DataSource dataSource = new DelegatingDataSource(h2) {
			@Override
			public Connection getConnection() throws SQLException {
				Connection connection = super.getConnection();
				connection.setSchema(DbContextHolder.getDataSource());
				return connection;
			}
		};
		new ResourceDatabasePopulator(new ClassPathResource("sql/saas.sql"), new ClassPathResource("sql/party_unique.sql"),
				new ClassPathResource("sql/party_user.sql")).execute(dataSource);
		return dataSource;
	}

	@Bean
	public JdbcTemplate jdbcTemplate(DataSource dataSource) {
		return new JdbcTemplate(dataSource);
	}
}
