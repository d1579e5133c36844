#!/bin/bash
# Installs MariaDB if missing, starts it, creates the database and user of db.properties and
# loads schema.sql. Run as root; running it again does no harm.
set -e
cd "$(dirname "$0")/src/main/resources"
prop() { sed -n "s/^$1=//p" db.properties; }
DB=$(prop jdbcUrl | sed 's|.*/||')
USER=$(prop username)
PASS=$(prop password)
if ! command -v mariadbd >/dev/null; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS \`$DB\`;
CREATE USER IF NOT EXISTS '$USER'@'localhost' IDENTIFIED BY '$PASS';
GRANT ALL ON \`$DB\`.* TO '$USER'@'localhost';"
mariadb "$DB" < schema.sql
