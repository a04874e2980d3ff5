#!/usr/bin/env bash
# Rebuilds the bundled dictionaries src/main/assets/hidct1s.jpg .. hidct4s.jpg from the .sql files
# beside this script: each a gzipped SQLite file whose tables are HIN<n>(hin text, f integer).
# Needs Debian's sqlite3 and gzip.
set -e
cd "$(dirname "$0")"
build() {   # asset name, table numbers, words
    db=$(mktemp -u)
    { for n in $2; do echo "create table HIN$n(hin text, f integer);"; done; cat "$3"; } | sqlite3 "$db"
    gzip -9n < "$db" > "../assets/$1"
    rm -f "$db"
}
build hidct1s.jpg "$(seq 0 46)" hidct1s.sql
build hidct2s.jpg "$(seq 0 205)" hidct2s.sql
build hidct3s.jpg "$(seq 0 271)" hidct3s.sql
build hidct4s.jpg "$(seq 0 21) 990 991 992" hidct4s.sql
