#!/usr/bin/env bash
# Puts the Android libraries (AARs) into the build, since Maven puts no AAR on a class path:
# unpacks each AAR's classes into the class folders, links the app's and the libraries' resources
# with aapt (R for the app and for each library package, resources.ap_ for Robolectric) and makes
# the parcelize compiler plugin loadable by kotlin-maven-plugin.
# Usage: prepare-android.sh <project dir> <build dir>
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk
aars=$out/aars
gen=$out/generated-sources/r
mkdir -p "$aars" "$gen" "$out/classes" "$out/test-classes" "$out/r-txt"

stamp=$out/prepare-android.stamp
if [ -f "$stamp" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$0" "$out/aars.txt" "$out/test-aars.txt" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi

# Unpacks one AAR list into a class folder; prints each unpacked AAR folder.
unpack() {
  local list=$1 classes=$2
  tr ':' '\n' < "$list" | while read -r aar; do
    [ -n "$aar" ] || continue
    local name dir
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$classes"; fi
    done
    echo "$dir"
  done
}

main_dirs=$(unpack "$out/aars.txt" "$out/classes")
test_list=$(mktemp)
# Test-only AARs are those on the test list but not on the main one.
tr ':' '\n' < "$out/test-aars.txt" | grep -v -x -F -f <(tr ':' '\n' < "$out/aars.txt") | tr '\n' ':' > "$test_list" || true
unpack "$test_list" "$out/test-classes" > /dev/null
rm -f "$test_list"

# aapt 1 refuses some library resources as shipped; these rewrites keep their meaning.
res_args=()
for dir in $main_dirs; do
  [ -d "$dir/res" ] || continue
  if [ ! -f "$dir/.res-fixed" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    touch "$dir/.res-fixed"
  fi
  res_args+=(-S "$dir/res")
done

rm -rf "$gen"/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -J "$gen" --output-text-symbols "$out/r-txt" -F "$out/resources.ap_"

# R for each library package: the app's ids, limited to the symbols of that library's own R.txt.
python3 "$base/build-support/library-r.py" "$out/r-txt/R.txt" "$gen" $main_dirs

# The published parcelize plugin is built for the embeddable compiler; kotlin-maven-plugin runs the
# plain one, so its references to the relocated IntelliJ classes are pointed back.
python3 "$base/build-support/unshade-plugin.py" "$out/plugins/kotlin-parcelize-compiler.jar" \
  "$out/plugins/kotlin-parcelize-compiler-rewritten.jar"

# Robolectric reads the linked resources from the test class path.
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.brarelin.speedometer
PROPS
touch "$stamp"
