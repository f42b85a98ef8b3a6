-- Stand-in for the host organisation module's user table, in the default schema and in every
-- tenant space: a user and its employee share the row.
CREATE TABLE PARTY_USER (
	ID_ VARCHAR(64) PRIMARY KEY,
	ACCOUNT_ VARCHAR(128),
	PASSWORD_ VARCHAR(128),
	NAME_ VARCHAR(255),
	EMAIL_ VARCHAR(128),
	MOBILE_ VARCHAR(32),
	ADDRESS_ VARCHAR(255),
	PHOTO_ VARCHAR(255),
	PROFILE_ VARCHAR(1000),
	QQ_ VARCHAR(32),
	WC_ACCOUNT_ VARCHAR(128)
);
