#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aar, puts their classes onto target/classes, links the
# app's resources with Debian's aapt (R.java + resource apk holding the assets) and builds the JNI
# stand-in for native-lib with g++.
set -euo pipefail
base=$1
target=$2
java_home=$3
framework=/usr/share/android-framework-res/framework-res.apk

unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r" "$target/native" "$target/tmp"

res_args=()
packages=()
while IFS= read -r aar; do
    dir=$unpacked/${aar#"$target/aar/"}
    dir=${dir%.aar}
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"; }
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        # AndroidX res are renamed copies of the support library's and clash with them in aapt;
        # their packages still get an R class through --extra-packages.
        case "${aar#"$target/aar/"}" in
            androidx/*) ;;
            *) res_args+=(-S "$dir/res") ;;
        esac
    fi
done < <(find "$target/aar" -name '*.aar' | sort)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

g++ -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/libnative-lib.so" "$base/stubs/native-lib/native-lib.cpp"
