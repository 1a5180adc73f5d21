#!/usr/bin/env bash
# Starts the app as its host does (see StartApp.java): bash stubs/start/run.sh [jrqx://open?code=...]
# Prints the screen it ends on and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/../.."
if [ ! -f target/test-classes/cn/cylaro/jrqx/TestSupport.class ]; then
    mvn -B -q test-compile
fi
CP="target/classes:target/test-classes:$(cat target/classpath.txt)"
mkdir -p target/start-classes
javac -nowarn -d target/start-classes -cp "$CP" stubs/start/StartApp.java
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Duri="${1:-}" -cp "target/start-classes:$CP" start.StartApp
