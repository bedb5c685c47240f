#!/bin/bash
# The start: runs MainActivity under Robolectric and prints its screen.
# Usage: ./start.sh [image-file] [name=value ...], e.g. ./start.sh photo.jpg editMode=1 colCount=2
args=""
for arg in "$@"; do
    [[ "$arg" == *=* ]] || arg="$(realpath "$arg")"
    args+="$arg"$'\n'
done
cd "$(dirname "$0")" && mvn -B -q test-compile exec:java -Dexec.classpathScope=test \
    -Dexec.mainClass=com.colory.camera.main.StartScreen -Dstart.args="$args" \
    -Drobolectric.usePreinstrumentedJars=false
