#!/usr/bin/env bash
# Starts the app as its host does (see StartApp.java): bash stubs/start/run.sh [jrqx://open?code=...]
# Prints the screen it ends on and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -q compile
CP="target/classes:$(cat target/classpath.txt)"
mkdir -p target/start-classes/com/android/tools
# Robolectric finds the app's manifest and resources through the build's test_config.properties.
cp target/test-classes/com/android/tools/test_config.properties target/start-classes/com/android/tools/
javac -nowarn -d target/start-classes -cp "$CP" stubs/start/StartApp.java
# The app's upload host (upload.example) is the stand-in server, reached as a proxy; localhost stays direct.
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
    -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8310 -Duri="${1:-}" -cp "target/start-classes:$CP" start.StartApp
