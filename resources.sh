#!/bin/bash
# Run by the build (pom.xml): unpacks the AARs that Maven copied to $1, puts their classes into
# $2, and links the app's resources with theirs through Debian's aapt into R sources ($3) and the
# resource apk ($4) that Robolectric loads.
set -e
aars=$1 classes=$2 r_sources=$3 apk=$4
libs=() packages=""
for file in "$aars"/*.aar; do
  aar="${file%.aar}"
  unzip -q -o "$file" -d "$aar"
  unzip -q -o "$aar/classes.jar" -d "$classes"
  [ -d "$aar/res" ] || continue
  libs+=(-S "$aar/res")
  packages="$packages:$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
mkdir -p "$r_sources"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$r_sources" -F "$apk" --extra-packages "${packages#:}"
