#!/bin/sh
# Runs at generate-sources, after maven-dependency-plugin has copied every AAR to target/aars/*.aar.
#  1. unzip each AAR to target/aars/<name>/; its classes.jar (+ libs/*.jar) -> target/classes,
#     so javac (compile) and surefire (test) see the library classes
#  2. aapt: app res + every AAR's res/ (as overlays) -> target/resources.ap_, plus R.java for the app
#     and for every AAR package (--extra-packages) into target/generated-sources/r
# usage: aapt.sh <basedir> <build-dir> <framework-res.apk>
set -eu
BASE=$1; OUT=$2; FRAMEWORK=$3
mkdir -p "$OUT/classes" "$OUT/generated-sources/r"
RES_ARGS=""; PKGS=""
for f in "$OUT"/aars/*.aar; do
  aar=${f%.aar}/
  rm -rf "$aar"; unzip -qo "$f" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$OUT/classes"; fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)
  case $f in
    # old android.support AARs (OneSignal's run-time needs): classes only; their resources are the ones
    # androidx.core renamed, so their R is made from the merged table without adding duplicate res
    */com.android.support.*) PKGS="$PKGS:$pkg"; continue ;;
  esac
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    # aapt 1 predates two idioms that newer AARs use in values XML:
    #  <id name="x"/>  (aapt2 only)                  -> <item type="id" name="x"/>
    #  <attr format="float" name="android:alpha"/>   -> format on a framework attr is "already defined"
    find "$aar"res -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    RES_ARGS="$RES_ARGS -S ${aar}res"
    PKGS="$PKGS:$pkg"
  fi
done
# aapt 1 rejects forward references like @id/x before the @+id/x that declares it (material's
# timepicker layouts do this), so declare every @+id/ of every res dir up front, lowest priority.
mkdir -p "$OUT/generated-res/values"
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  # shellcheck disable=SC2086
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASE/src/main/res" $(echo $RES_ARGS | sed 's/-S //g') | sort -u \
    | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'
  echo '</resources>'; } > "$OUT/generated-res/values/ids.xml"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" $RES_ARGS -S "$OUT/generated-res" \
  -I "$FRAMEWORK" \
  --extra-packages "${PKGS#:}" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"
