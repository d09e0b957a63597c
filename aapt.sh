#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the classes.jar of each AAR that Maven copied
# to target/aars (androidx.test's for the tests) and links their res/ with the app's
# into R classes and the resource apk that Robolectric loads.
# Usage: bash aapt.sh TARGET_DIR GENERATED_SOURCES_DIR
set -euo pipefail
target=$1 gen=$2
res=() packages=()
mkdir -p "$target/classes" "$target/test-classes" "$gen"
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q "$aar" -d "$dir"
  classes="$target/classes"
  case "$aar" in */monitor-*|*/espresso-*) classes="$target/test-classes" ;; esac
  [ ! -f "$dir/classes.jar" ] || unzip -q -o "$dir/classes.jar" -d "$classes"
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
  -J "$gen" -F "$target/app.apk"
