#!/bin/bash
# Makes R for the app and for every library AAR, and the resource apk that Robolectric reads,
# with Debian's aapt. Library resources are merged as an Android build merges them; aapt (v1)
# reads neither the <id> shorthand nor attributes newer than Debian's framework, so both are
# rewritten or dropped in the unpacked copies. The login screen's package com.obdaro.android.mln
# gets the app's R too.
set -e
rm -rf target/libres target/generated-sources/r
mkdir -p target/libres target/generated-sources/r target/res-apk/com/android/tools
res=""
packages=""
for aar in target/aar/*.aar; do
    dir=target/libres/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d'
        res="$res -S $dir/res"
    fi
done
# aapt takes an attr with enum or flag values once only (support and androidx libraries both define
# some): later full definitions become references to the first.
find target/libres -path '*/res/values*' -name '*.xml' -print0 | sort -z | xargs -0 -r perl -0777 -i -pe \
    's{<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?<!/)>.*?</attr>}{$seen{$1}++ ? "<attr name=\"$1\"/>" : $&}gse'
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res -A src/main/assets $res --extra-packages "${packages#:}:com.obdaro.android.mln${EXTRA_PACKAGES:+:$EXTRA_PACKAGES}" \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.linmedia.newstouch.wala\n" \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/res-apk/com/android/tools/test_config.properties
