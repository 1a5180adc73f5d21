#!/usr/bin/env bash
# Stand-in for the app's backend server: starts it in the foreground on localhost:8310
# (pass -Dstub.port=N via JAVA_OPTS to change the port). Compiles the project first when
# target/classes has no server/StubServer.class.
set -euo pipefail
cd "$(dirname "$0")/../.."
if [ ! -f target/classes/server/StubServer.class ]; then
    mvn -q -o compile
fi
exec java ${JAVA_OPTS:-} -cp "target/classes:$(cat target/classpath.txt)" server.StubServer
