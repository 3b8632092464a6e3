#!/usr/bin/env bash
# Starts the app as its users would here: the local stand-in server on port ${PORT:-8080}, then the
# launcher (Robolectric as the host) pointed at it. Prints the first screen; writes target/screenshot.png.
set -e
cd "$(dirname "$0")"
port=${PORT:-8080}
mvn -B -q test-compile
java -cp target/classes server.Server "$port" &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B -q surefire:test -Dtest=AppLauncher -Dhuochai.api.url="http://127.0.0.1:$port/"
