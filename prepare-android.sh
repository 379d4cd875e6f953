#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that the dependency plugin copied into
# target/aar, puts their classes on the main and test class paths, makes R and the resource package
# with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target=${1:-$base/target}
exploded=$target/aar-exploded
gen=$target/generated-sources/r
apk=$target/resources.ap_
manifest=$base/src/main/AndroidManifest.xml

# Debian's aapt and framework resources, when a new machine lacks them (root here).
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -q && apt-get install -y -q aapt android-framework-res
fi

rm -rf "$exploded" "$gen"
mkdir -p "$exploded" "$gen" "$target/classes" "$target/test-classes"

# Unzips an AAR into its own folder, then its classes.jar and libs/*.jar into the given class folder.
explode() {
    local aar=$1 classes=$2 dir=$exploded/$(basename "$1" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    return 0
}

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/main/*.aar; do
    explode "$aar" "$target/classes"
    dir=$exploded/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# Test-only AARs (Robolectric's) go on the test class path.
for aar in "$target"/aar/all/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || explode "$aar" "$target/test-classes"
done

# The jars' META-INF (manifests, version files) stays out of the class folders.
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" \
    ${extra:+--extra-packages "$extra"}
# The app keeps its own Manifest.java; the generated ones would clash with it.
find "$gen" -name Manifest.java -delete

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$apk
android_merged_manifest=$manifest
EOF
