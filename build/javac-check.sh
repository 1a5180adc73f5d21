#!/usr/bin/env bash
# Quick compile check for development: makes R from the current res/ and compiles src/main/java
# with stubs/ into a private temporary folder (target/ is left alone). Needs one `mvn generate-sources` first.
# Prints aapt's and javac's errors; exits non-zero on any.
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
out=$(mktemp -d); mkdir -p "$out/r"
trap 'rm -rf "$out"' EXIT
mapfile -t libres < "$t/aapt-lib-res.txt"
aapt package -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${libres[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" \
  --extra-packages "$(cat "$t/aapt-extra-packages.txt")" || { echo "AAPT FAILED"; exit 1; }
cp=$(cat "$t/classpath.txt")
for j in "$t"/aar-unpacked/*/classes.jar "$t"/aar-unpacked/*/libs/*.jar; do [ -f "$j" ] && cp="$cp:$j"; done
find "$base/src/main/java" "$base/stubs" "$out/r" -name '*.java' ! -name '*_ViewBinding.java' ! -path '*/stubs/start/*' 2>/dev/null > "$out/files"
mkdir -p "$out/classes"
javac -nowarn -encoding UTF-8 --release 11 -Xmaxerrs 100000 -proc:none -d "$out/classes" -cp "$cp" @"$out/files" 2>&1 \
  | grep -v '^Note:'
exit "${PIPESTATUS[0]}"
