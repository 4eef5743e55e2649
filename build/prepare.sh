#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aar on the class path and links the app's resources:
# each AAR's classes go into target/classes (test-only AARs into target/test-classes), Debian's aapt
# builds R for the app and for every library whose code reads its own R, and the resource package
# and manifest are named in the test_config.properties that Robolectric reads.
set -euo pipefail
target=${1:-target}
x=$target/aar/x
rm -rf "$x" && mkdir -p "$x" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # scope, classes dir
  for aar in "$target/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ "$1" = test ] && [ -e "$target/aar/main/$name.aar" ] && continue
    d=$x/$name
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    rm -f "$2/module-info.class"
    echo "$name" >> "$x/$1.list"
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

res=(-S src/main/res)
pkgs=()
while read -r name; do
  d=$x/$name
  if [ -d "$d/res" ]; then
    # This aapt knows no android:lStar (API 31) and no <id name=.../> shorthand.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' \
      -e 's/name="android:lStar"/name="android_lStar"/g' \
      -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done < "$x/main.list"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -J "$target/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"

abs=$(cd "$target" && pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$abs/resources.ap_
android_custom_package=com.cylarex.loveframes
PROPS
