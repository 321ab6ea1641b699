#!/usr/bin/env bash
# Runs the program (no class given: the console, reading the game's calls on standard input) or
# an example class, inside Robolectric. Leading -Dkey=value words go to the JVM.
#   ./run.sh                      the program's console
#   ./run.sh <class> [args...]    an example
#   -Dhost.channel=1              as the channel package (the channel SDK stand-in's plugin_config.xml and settings)
set -euo pipefail
cd "$(dirname "$0")"
jvm=()
while [ $# -gt 0 ] && [[ $1 == -D* ]]; do jvm+=("$1"); shift; done
out=${BUILD_DIR:-target}
if [ ! -f "$out/classpath.txt" ] || [ -n "$(find src/main stubs examples pom.xml -newer "$out/classpath.txt" -type f 2>/dev/null | head -1)" ]; then
  mvn -B -q -o test-compile -DbuildDir="$PWD/$out" >&2 || mvn -B -q test-compile -DbuildDir="$PWD/$out" >&2
  touch "$out/classpath.txt"
fi
cp="$out/test-classes:$out/classes:$(cat "$out/classpath.txt")"
[[ " ${jvm[*]} " == *" -Dhost.channel=1 "* ]] && cp="$out/channel:$cp"
exec java -Dfile.encoding=UTF-8 -Drobolectric.usePreinstrumentedJars=false -Djava.library.path="$out/native" "${jvm[@]}" \
  -cp "$cp" host.Launch "$@"
