#!/usr/bin/env bash
# Run by the build (generate-sources): lays the sources in the build (src/main/java less the files
# that sources-out-of-build.txt lists) in target/src-in-build, unpacks the classes of the AARs in
# target/aars into target/classes (Maven puts no AAR on a class path; the output folder is on every
# one), and has Debian's aapt (v1) make R (the app's, each library's, and that of each package the
# tree imports an R from that no library here brings: the SDK's and the Zendesk stand-in's) and the
# resource package that Robolectric reads. aapt v1 reads neither the
# <id> shorthand, nor a framework attribute given a format again, nor an @id that a layout declares
# further down, nor android:lStar (API 31, newer than its framework: an own attribute of the same
# R field name stands in, so the libraries' code finds its field and reads the default), so the
# unpacked copies of the libraries' resources are written in its forms first.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
rm -rf "$target/aar" "$target/generated-sources/r" "$target/src-in-build"
mkdir -p "$target/src-in-build"
cp -r src/main/java/. "$target/src-in-build"
(cd "$target/src-in-build" && xargs -d '\n' rm -- < ../../sources-out-of-build.txt)
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_dirs=(-S src/main/res)
packages=(com.dordezo.sdk.emaui zendesk.commonui)
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    res_dirs+=(-S "$dir/res")
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
rm -rf "$target/aars"  # the next build copies the pom's AARs afresh, so none of an older list stays
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dordezo.passwarden
PROPS
