#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml). It
#  1. unpacks each AAR that the dependency plugin copied to target/aar: its classes.jar and
#     libs/*.jar go into target/aar-classes, and from there into target/classes, so that javac,
#     kotlinc and the tests see them;
#     the AARs that Robolectric itself needs (target/aar-test) go into target/test-classes;
#  2. mends what Debian's aapt 10 rejects in the AARs' res/;
#  3. runs aapt over the manifest, src/main/res and the AARs' res/: R for the app's package and
#     for each extra package, and the resources apk that Robolectric loads;
#  4. compiles src/main/aidl with Debian's aidl.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.pl.getaway.getaway.fast
# R packages that the code imports and no library supplies.
OWN_R_PACKAGES="com.pl.getaway com.pl.getaway.base cn.leancloud com.huawei.updatesdk com.qq.e cn.zalretro.adsuyi.adapter.gdt cn.zalretro.adsuyi.adapter.toutiao com.db.williamchart com.razerdp.widget.animatedpieview com.hanks.htextview.line com.hanks.htextview.typer com.pl.sweepselect com.bytedance.gromore"

mkdir -p $T/classes $T/aar-classes $T/generated-sources/r $T/generated-sources/aidl

# 1 and 2: the AARs, each unpacked once.
res_dirs=()
lib_packages=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            case "$name" in
                # Built on the old support library (android.support.*): their classes are
                # pointed at AndroidX first, see build/jetify.py.
                hellocharts-library-*|material-calendarview-*|recyclerview-swipe-*|library-5.4.3)
                    rm -rf "$dir/jetified"
                    unzip -qq -o "$dir/classes.jar" -d "$dir/jetified" -x 'META-INF/*'
                    python3 build/jetify.py "$dir/jetified"
                    cp -r "$dir/jetified/." $T/aar-classes/ ;;
                *) unzip -qq -o "$dir/classes.jar" -d $T/aar-classes -x 'META-INF/*' ;;
            esac
        fi
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d $T/aar-classes -x 'META-INF/*'
        done
        if [ -d "$dir/res" ]; then
            python3 build/fix_aar_res.py "$dir/res"
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && lib_packages+=("$pkg")
done

cp -a -u $T/aar-classes/. $T/classes/
mkdir -p $T/test-classes
for aar in $T/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    unzip -qq -o -j "$aar" classes.jar -d $T/aar-test/tmp
    unzip -qq -o $T/aar-test/tmp/classes.jar -d $T/test-classes -x 'META-INF/*'
    rm -rf $T/aar-test/tmp
done

# 3: aapt. Ids stay final: the code uses them as case labels.
extra=$(printf '%s\n' $OWN_R_PACKAGES "${lib_packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
stamp=$T/aapt.stamp
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml $T/aar -newer $stamp -print -quit 2>/dev/null)" ]; then
    rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
    aapt package -f -m --auto-add-overlay --no-version-vectors \
        -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
        -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" \
        -F $T/resources.ap_
    touch $stamp
fi

# Robolectric finds the manifest and the resources apk through this file.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS

# 4: AIDL.
# An interface whose types are not in the build yet is named in build/left-out.txt as aidl/<path>.
rm -rf $T/generated-sources/aidl; mkdir -p $T/generated-sources/aidl
if [ -d src/main/aidl ]; then
    find src/main/aidl -name '*.aidl' | sort | while read -r f; do
        grep -qxF "${f#src/main/}" build/left-out.txt && continue
        aidl -Isrc/main/aidl -o$T/generated-sources/aidl "$f"
    done
fi
