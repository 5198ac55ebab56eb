#!/usr/bin/env bash
# Installs MariaDB from Debian's packages where it is absent, starts it, and creates database
# virgo, its user (from src/main/resources/virgo.properties) and its schema.
set -euo pipefail
cd "$(dirname "$0")/.."
setting() { sed -n "s/^virgo\.$1=//p" src/main/resources/virgo.properties; }
if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    service mariadb start
fi
mariadb -u root <<SQL
CREATE DATABASE IF NOT EXISTS virgo DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$(setting user)'@'localhost' IDENTIFIED BY '$(setting password)';
GRANT ALL ON virgo.* TO '$(setting user)'@'localhost';
SQL
mariadb -u root virgo < src/main/resources/virgo.sql
