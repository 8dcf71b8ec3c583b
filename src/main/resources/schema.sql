-- 客户中心的表，每次启动执行，可重复执行
CREATE TABLE IF NOT EXISTS customer_area (
    id BIGINT PRIMARY KEY, code VARCHAR(64), name VARCHAR(255), parent_code VARCHAR(64), level INT, top_id BIGINT,
    org_info_id BIGINT, sort INT, extension VARCHAR(255), tenant_id BIGINT, instance_id BIGINT, dr INT DEFAULT 0);
CREATE TABLE IF NOT EXISTS customer (
    id BIGINT PRIMARY KEY, code VARCHAR(64), name VARCHAR(255), merchant_id BIGINT, org_info_id BIGINT, user_id BIGINT,
    customer_type_id BIGINT, level_id BIGINT, customer_group_id BIGINT, parent_customer_id BIGINT, audit_status VARCHAR(32),
    type INT, record_status INT, account_status INT, tenant_id BIGINT, instance_id BIGINT, dr INT DEFAULT 0);
CREATE TABLE IF NOT EXISTS r_customer_region (
    id BIGINT PRIMARY KEY, customer_id BIGINT, region_code VARCHAR(64), tenant_id BIGINT, instance_id BIGINT, dr INT DEFAULT 0);
CREATE TABLE IF NOT EXISTS customer_group (
    id BIGINT PRIMARY KEY, group_name VARCHAR(255), tenant_id BIGINT, instance_id BIGINT, dr INT DEFAULT 0);
CREATE TABLE IF NOT EXISTS customer_level (
    id BIGINT PRIMARY KEY, name VARCHAR(255), tenant_id BIGINT, instance_id BIGINT, dr INT DEFAULT 0);
CREATE TABLE IF NOT EXISTS customer_type (
    id BIGINT PRIMARY KEY, name VARCHAR(255), tenant_id BIGINT, instance_id BIGINT, dr INT DEFAULT 0);
CREATE TABLE IF NOT EXISTS r_customer_salesman (
    id BIGINT PRIMARY KEY, user_id BIGINT, org_id BIGINT, tenant_id BIGINT, instance_id BIGINT, dr INT DEFAULT 0);
CREATE TABLE IF NOT EXISTS employee_customer (
    id BIGINT PRIMARY KEY, employee_id BIGINT, user_id BIGINT, merchant_id BIGINT, customer_id BIGINT, start_time DATETIME,
    end_time DATETIME, tenant_id BIGINT, instance_id BIGINT, dr INT DEFAULT 0);
CREATE TABLE IF NOT EXISTS employee_region (
    id BIGINT PRIMARY KEY, employee_id BIGINT, user_id BIGINT, merchant_id BIGINT, region_code VARCHAR(64), start_time DATETIME,
    end_time DATETIME, tenant_id BIGINT, instance_id BIGINT, dr INT DEFAULT 0);
CREATE TABLE IF NOT EXISTS employee_customer_blacklist (
    id BIGINT PRIMARY KEY, employee_id BIGINT, user_id BIGINT, merchant_id BIGINT, customer_id BIGINT, start_time DATETIME,
    end_time DATETIME, tenant_id BIGINT, instance_id BIGINT, dr INT DEFAULT 0);
