-- Schema of database virgo: tables are the po classes, columns their properties, in snake_case.
CREATE TABLE IF NOT EXISTS ext (
    id BIGINT NOT NULL PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    display VARCHAR(64),
    is_admin TINYINT NOT NULL DEFAULT 0,
    is_del TINYINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS permission (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    alias VARCHAR(64),
    display VARCHAR(64),
    remark VARCHAR(255),
    url VARCHAR(255),
    tag VARCHAR(64),
    type INT,
    hide INT,
    leaf INT,
    level INT,
    serial INT,
    supervisor_id BIGINT,
    is_del TINYINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS role (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    remark VARCHAR(255),
    create_time DATETIME(3),
    update_time DATETIME(3),
    creator_id BIGINT,
    creator_name VARCHAR(64),
    operator_id BIGINT,
    operator_name VARCHAR(64),
    is_del TINYINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS role_ext (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    role_id BIGINT NOT NULL,
    ext_id BIGINT NOT NULL,
    create_time DATETIME(3)
);

CREATE TABLE IF NOT EXISTS role_permission (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    role_id BIGINT NOT NULL,
    permission_id BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS user_role (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT NOT NULL,
    role_id BIGINT NOT NULL,
    role_name VARCHAR(64),
    `default` INT NOT NULL DEFAULT 0,
    update_time DATETIME(3),
    is_del TINYINT NOT NULL DEFAULT 0
);

-- One position per RoleType: id is its code, name the constant, display its label.
INSERT IGNORE INTO ext (id, name, display, is_admin) VALUES
    (0, 'SYSTEM', '超级管理员', 1),
    (1, 'CONSULTOR', '咨询顾问', 0),
    (2, 'ADVISER', '班主任', 0),
    (3, 'SENATE', '教务', 0),
    (4, 'MASTER', '校长', 0),
    (5, 'PRODUCT', '产品经理', 0),
    (7, 'MARKER', '市场', 0),
    (8, 'FINANCE', '财务', 0),
    (9, 'RECEPTION', '前台', 0);
