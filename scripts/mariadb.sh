#!/usr/bin/env bash
# MariaDB for the security node: installs Debian's mariadb-server where it is missing, starts it on
# port 3306 and creates the node's databases (security_node, and security_node_test for the tests)
# and its user (security / security; override with SECURITY_NODE_DB_USER / SECURITY_NODE_DB_PASSWORD).
set -euo pipefail

DB_USER="${SECURITY_NODE_DB_USER:-security}"
DB_PASSWORD="${SECURITY_NODE_DB_PASSWORD:-security}"

if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends mariadb-server
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    if ! service mariadb start >/dev/null 2>&1; then
        mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
        nohup mysqld_safe >/dev/null 2>&1 &
    fi
    for _ in $(seq 1 60); do
        mariadb-admin ping --silent >/dev/null 2>&1 && break
        sleep 1
    done
fi
mariadb-admin ping --silent

mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS security_node DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS security_node_test DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '${DB_USER}'@'localhost' IDENTIFIED BY '${DB_PASSWORD}';
CREATE USER IF NOT EXISTS '${DB_USER}'@'127.0.0.1' IDENTIFIED BY '${DB_PASSWORD}';
GRANT ALL ON security_node.* TO '${DB_USER}'@'localhost', '${DB_USER}'@'127.0.0.1';
GRANT ALL ON security_node_test.* TO '${DB_USER}'@'localhost', '${DB_USER}'@'127.0.0.1';
SQL
echo "MariaDB ready on port 3306 (databases security_node, security_node_test; user ${DB_USER})"
