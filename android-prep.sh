#!/usr/bin/env bash
# Does for Maven what the Android Gradle plugin would. The pom runs it (exec-maven-plugin, phase
# generate-sources) after maven-dependency-plugin has listed every resolved AAR in target/aars.txt.
#  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, so that javac, Surefire
#     and exec all see them (Maven itself puts no AAR on a class path);
#  2. links src/main/res and every AAR's res/ with aapt against the API 29 framework-res.apk into
#     target/android/resources.ap_ (src/main/assets included), and writes R.java for the app and
#     for every library package that has resources into target/generated-sources/r, except a
#     package whose R.java the project keeps itself in src/main/java;
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where the manifest
#     and the compiled resources are.
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")"

FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
OUT=target

rm -rf "$OUT/aar" "$OUT/generated-sources/r"
mkdir -p "$OUT/classes" "$OUT/generated-sources/r" "$OUT/android" \
         "$OUT/test-classes/com/android/tools"

res_dirs=(-S src/main/res)  # the app's own res/ first: its values win over the libraries'
packages=()
n=0
mapfile -t aars < <(tr ':' '\n' < "$OUT/aars.txt")
for aar in "${aars[@]}"; do
    n=$((n + 1))
    dir="$OUT/aar/$n-$(basename "$aar" .aar)"
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$OUT/classes"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 lacks three aapt2-isms: the <id> tag, a format on an android: attribute, and
        # @id/x used in a layout before any @+id/x. Rewrite the first two; for the third, declare
        # every id that R.txt lists, in a directory of its own (a duplicate there is no error).
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        mkdir -p "$dir/ids/values"
        awk 'BEGIN { print "<resources>" } $2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }
             END { print "</resources>" }' "$dir/R.txt" > "$dir/ids/values/ids.xml"
        res_dirs+=(-S "$dir/ids" -S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -s "$dir/R.txt" ] && [ ! -f "src/main/java/${package//.//}/R.java" ]; then
        packages+=("$package")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" -A src/main/assets "${res_dirs[@]}" \
    -I "$FRAMEWORK" \
    -J "$OUT/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$OUT/android/resources.ap_"

app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$OUT/android/resources.ap_
android_custom_package=$app_package
EOF
