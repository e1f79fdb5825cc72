#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes (so both class paths see them), their res/ folders go to aapt, which links them
# with the app's res/ and assets/ into R.java and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
for aar in "$target"/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages androidx.appcompat:androidx.cardview:androidx.coordinatorlayout:androidx.recyclerview:androidx.transition:com.google.android.material:com.bumptech.glide \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
PROPS
