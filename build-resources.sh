#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven lists (it cannot unpack them itself) and links the
# app's resources with Debian's aapt2: R.java for the compiler, resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/aar" "$target/flat"
rm -rf "$target/generated-sources/r" "$target/flat"/*
mkdir -p "$target/generated-sources/r"

# unpack AAR_FILE CLASSES_DIR: its classes.jar and libs/*.jar into CLASSES_DIR; prints the folder
unpack() {
    local dir="$target/aar/$(basename "$1" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$1" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    echo "$dir"
}

runtime=$(tr ':' '\n' < "$target/aars-runtime.txt" | grep . || true)
packages=()
libflats=()
for aar in $runtime; do
    dir=$(unpack "$aar" "$target/classes")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        name=$(basename "$dir")
        aapt2 compile --dir "$dir/res" -o "$target/flat/$name.flata"
        libflats+=("$target/flat/$name.flata")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in $(tr ':' '\n' < "$target/aars-test.txt" | grep . || true); do
    case " $runtime " in *" $aar "*) continue ;; esac
    unpack "$aar" "$target/test-classes" > /dev/null
done

aapt2 compile --dir src/main/res -o "$target/flat/app.flata"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml "${libflats[@]}" \
    -R "$target/flat/app.flata" --auto-add-overlay --java "$target/generated-sources/r" \
    ${extra:+--extra-packages "$extra"} -o "$target/resources.ap_"
