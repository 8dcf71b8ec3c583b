-- 替身（stubs/）的表：用户中心的用户与人员，店铺中心的商家与商家销售区域
CREATE TABLE IF NOT EXISTS stub_user (id BIGINT PRIMARY KEY, user_type INT);
CREATE TABLE IF NOT EXISTS stub_employee (id BIGINT PRIMARY KEY, user_id BIGINT, organization_id BIGINT);
CREATE TABLE IF NOT EXISTS stub_seller (id BIGINT PRIMARY KEY, organization_id BIGINT, name VARCHAR(255));
CREATE TABLE IF NOT EXISTS stub_seller_area (seller_id BIGINT, area_code VARCHAR(64), area_level VARCHAR(16), instance_id BIGINT, tenant_id BIGINT);
