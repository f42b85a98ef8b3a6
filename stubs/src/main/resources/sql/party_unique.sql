-- Stand-in for the host organisation module's unique record table, in the default schema.
CREATE TABLE PARTY_UNIQUE (
	ID_ VARCHAR(64) PRIMARY KEY,
	ACCOUNT_ VARCHAR(128),
	EMAIL_ VARCHAR(128),
	MOBILE_ VARCHAR(32)
);
