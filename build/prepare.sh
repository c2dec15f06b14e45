#!/usr/bin/env bash
# Puts the AARs' classes on the class path (target/classes) and links the app's resources with
# theirs through Debian's aapt2: R classes in target/generated-sources/r, the resource APK in target.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-x $T/flat $T/generated-sources/r
packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class'
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $T/flat/$name.zip ] || aapt2 compile --dir "$dir/res" -o $T/flat/$name.zip
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
links=(); for z in $T/flat/*.zip; do [ "$z" = $T/flat/app.zip ] || links+=(-R "$z"); done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf $T/generated-sources/r/*
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml "${links[@]}" -R $T/flat/app.zip --auto-add-overlay \
  --java $T/generated-sources/r --extra-packages "$extra" -o $T/app-resources.apk
