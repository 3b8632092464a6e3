#!/usr/bin/env bash
# generate-sources, after maven-dependency-plugin copied the AARs to target/aar/<scope>/:
# AAR classes -> target/classes (test scope: test-classes); app + AAR res/ and assets -> aapt
# -> target/resources.ap_ (for Robolectric) + R.java for the app and each AAR package.
set -euo pipefail
base=$1 out=$2   # ${project.basedir} ${project.build.directory}
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$framework" ]; then
  echo "build-res.sh: first run: apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi

res=() packages=()
for aar_file in "$out"/aar/*/*.aar; do
  [ -f "$aar_file" ] || continue
  scope=$(basename "$(dirname "$aar_file")") aar=${aar_file%.aar}
  rm -rf "$aar" && unzip -qo "$aar_file" -d "$aar"
  classes=$out/classes; [ "$scope" = test ] && classes=$out/test-classes
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  [ "$scope" = test ] && continue
  if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$out/generated-sources/r"
# The first -S wins on conflicts; --auto-add-overlay lets the libraries add new resources.
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$framework" \
  ${extra:+--extra-packages "$extra"} \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"
# aapt writes Manifest.java for the app's <permission> (src/ already holds that class) and for each AAR package.
find "$out/generated-sources/r" -name Manifest.java -delete
