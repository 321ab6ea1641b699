#!/usr/bin/env bash
# Build step for the Android side (run by Maven in generate-sources; $1 is the build folder):
# the AARs' classes onto the class path, the native stand-ins, and the resources linked by Debian's aapt.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
out=$1
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/native" "$out/generated-sources/r"

# AAR classes: androidx.test's go to the tests, the others to the main class path.
for file in "$out"/aars/*.aar; do
  dir=${file%.aar}; [ -d "$dir" ] || (mkdir -p "$dir" && cd "$dir" && jar xf "$file")
done
for aar in "$out"/aars/*/; do
  name=$(basename "$aar")
  dest="$out/classes"; case $name in androidx.*) true;; *) false;; esac && dest="$out/test-classes"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && (cd "$dest" && jar xf "$jar")
  done
done

# Native stand-ins (libfmod, the game's library) for this host.
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -o "$out/native/libfmod.so" "$root/stubs/native/fmod.c"
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$out/native/libgame.so" "$root/stubs/native/game.c"

# Resources: the program's res and assets, and the res of the AARs, into one resource apk.
res=(-S "$root/src/main/res")
for dir in "$out"/aars/*/res; do [ -d "$dir" ] && [ -n "$(ls -A "$dir")" ] && res+=(-S "$dir"); done
aapt package -f --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -m -J "$out/generated-sources/r" --custom-package cn.m4399.login.union \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.jaltanor.yueyou
PROPS

# The channel package (./run.sh -Dhost.channel=1): the channel's assets (stubs/channel/assets) over
# the shipped ones in a second resource apk, its own test_config and its settings over the shipped
# ones (META-INF/developer_config.properties), all in a folder that run.sh puts first.
mkdir -p "$out/channel/com/android/tools"
cp -r "$root/stubs/channel/META-INF" "$out/channel/"
aapt package -f --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$root/stubs/channel/assets" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/channel/resources.ap_"
sed -e "s|^android_merged_assets=.*|android_merged_assets=$root/stubs/channel/assets|" -e "s|/resources.ap_|/channel/resources.ap_|" \
  "$out/test-classes/com/android/tools/test_config.properties" > "$out/channel/com/android/tools/test_config.properties"
