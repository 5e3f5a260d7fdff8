#!/bin/bash
# Local Parse Server for the app's catalogue: PostgreSQL 15 in a throwaway cluster under /tmp plus
# parse-server on http://127.0.0.1:1337/parse, seeded from catalogue.json.
#   bash server/run.sh start   # install what is missing, start, seed (returns 0 if already up)
#   bash server/run.sh stop    # stop both and remove the throwaway cluster
set -euo pipefail

DIR="$(cd "$(dirname "$0")" && pwd)"
APP_ID=oldhindisongs
CLIENT_KEY=local-client-key
MASTER_KEY=local-master-key
PARSE_PORT=1337
PARSE_URL="http://127.0.0.1:$PARSE_PORT/parse"
PG_BIN=/usr/lib/postgresql/15/bin
PG_DATA=/tmp/ohs-pg
PG_PORT=5433
PG_LOG=/tmp/ohs-pg.log
PARSE_LOG=/tmp/ohs-parse.log
PARSE_PID=/tmp/ohs-parse.pid

pg() { runuser -u postgres -- "$PG_BIN/$1" "${@:2}"; }
healthy() { case "$(curl -fsS -m 3 "$PARSE_URL/health" 2>/dev/null || true)" in *'"ok"'*) return 0 ;; *) return 1 ;; esac; }

stop() {
  if [ -f "$PARSE_PID" ]; then
    pid=$(cat "$PARSE_PID")
    if kill "$pid" 2>/dev/null; then
      for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
      kill -9 "$pid" 2>/dev/null || true
    fi
    rm -f "$PARSE_PID"
  fi
  if [ -f "$PG_DATA/postmaster.pid" ]; then
    pg pg_ctl -D "$PG_DATA" -m fast -w -t 30 stop || true
  fi
  rm -rf "$PG_DATA"
}

start() {
  if healthy; then echo "parse-server already running at $PARSE_URL"; return 0; fi
  stop  # clear any half-started leftovers

  if [ ! -x "$PG_BIN/pg_ctl" ]; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
  fi
  if [ ! -d "$DIR/node_modules" ]; then
    (cd "$DIR" && npm ci --no-audit --no-fund)
  fi

  mkdir -p "$PG_DATA" && chown postgres:postgres "$PG_DATA" && chmod 700 "$PG_DATA"
  pg initdb -D "$PG_DATA" -U postgres --auth-local=peer --auth-host=scram-sha-256 >/dev/null
  : > "$PG_LOG" && chown postgres:postgres "$PG_LOG"
  pg pg_ctl -D "$PG_DATA" -l "$PG_LOG" -w -t 60 \
    -o "-p $PG_PORT -c listen_addresses=127.0.0.1 -k $PG_DATA" start
  pg psql -q -h "$PG_DATA" -p "$PG_PORT" -d postgres -v ON_ERROR_STOP=1 \
    -c "CREATE USER ohs PASSWORD 'ohs'" -c "CREATE DATABASE ohs OWNER ohs"

  PARSE_SERVER_LOGS_FOLDER=/tmp/ohs-parse-logs setsid nohup "$DIR/node_modules/.bin/parse-server" \
    --appId "$APP_ID" --masterKey "$MASTER_KEY" --clientKey "$CLIENT_KEY" \
    --databaseURI "postgres://ohs:ohs@127.0.0.1:$PG_PORT/ohs" \
    --host 127.0.0.1 --port "$PARSE_PORT" --mountPath /parse --serverURL "$PARSE_URL" \
    >"$PARSE_LOG" 2>&1 </dev/null &
  echo $! > "$PARSE_PID"

  for _ in $(seq 1 60); do healthy && break; sleep 1; done
  if ! healthy; then echo "parse-server did not become healthy; see $PARSE_LOG" >&2; tail -20 "$PARSE_LOG" >&2; exit 1; fi

  PARSE_URL="$PARSE_URL" APP_ID="$APP_ID" MASTER_KEY="$MASTER_KEY" node "$DIR/seed.js"
  echo "parse-server running at $PARSE_URL (log $PARSE_LOG)"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
