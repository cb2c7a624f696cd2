#!/usr/bin/env bash
# Called by the pom in generate-sources: unpacks the AARs that Maven copied (Maven puts none on a
# class path), links the resources with Debian's aapt into R and resources.ap_, and makes the
# self-signed certificate of the content stand-in server (README.md).
set -euo pipefail
target=$1
password=$2

# unpack AAR_FOLDER CLASSES_FOLDER: each AAR into unpacked/, its jars into the class folder. The
# -v31 resources go: they name attributes that Debian's framework-res.apk (API 29) lacks.
unpack() {
    mkdir -p "$target/unpacked" "$target/$2"
    for aar in "$target/$1"/*.aar; do
        dir="$target/unpacked/$(basename "$aar" .aar)"
        [ -d "$dir" ] || { unzip -q -o "$aar" -d "$dir"; rm -rf "$dir"/res/*-v31; }
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/$2"; fi
        done
    done
}
unpack aar classes
unpack aar-test aar-test-classes

# The app's resources come first (first wins), then each main library's, with its package for R.
libraries=()
packages=()
for aar in "$target"/aar/*.aar; do
    dir="$target/unpacked/$(basename "$aar" .aar)"
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        libraries+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libraries[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

if [ ! -f "$target/stub-trust.p12" ]; then
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=promo-host.example \
        -ext SAN=dns:promo-host.example,dns:ads.example -storetype PKCS12 \
        -keystore "$target/stub-key.p12" -storepass "$password" -keypass "$password"
    keytool -exportcert -rfc -alias stub -keystore "$target/stub-key.p12" -storepass "$password" \
        -file "$target/stub.crt"
    keytool -importcert -noprompt -alias stub -file "$target/stub.crt" -storetype PKCS12 \
        -keystore "$target/stub-trust.p12" -storepass "$password"
fi
