#!/usr/bin/env bash
# Build step run by maven-antrun-plugin (generate-sources): puts the classes of every AAR
# dependency on the class path, links the app's and the AARs' resources with Debian's aapt
# into R.java and a resource package, and tells Robolectric where both are.
# Arguments: target folder, main class folder, test class folder.
set -euo pipefail
target=$1 classes=$2 testclasses=$3
unpacked="$target/aar-unpacked"
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$classes" "$target/generated-sources/r" "$testclasses/com/android/tools"
res=() packages=()
for aar in "$target"/aar/*.aar; do
    dir="$unpacked/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know these newer forms.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/qrcodescanner.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$target/qrcodescanner.ap_" \
    > "$testclasses/com/android/tools/test_config.properties"
