#!/usr/bin/env bash
# Prepares an Android app for a JVM (Robolectric) build without Gradle / Android SDK.
# Run by exec-maven-plugin in the generate-sources phase, after maven-dependency-plugin
# has copied every AAR (direct + transitive) into target/aars/{main,test}-files/.
#
#  1. explodes each AAR into target/aars/exploded/<groupId.artifactId-version>/
#  2. copies classes.jar + libs/*.jar contents into target/classes (main AARs) or
#     target/test-classes (test-only AARs) -> Maven/kotlinc/javac/surefire see them
#  3. rewrites AAR res/ from aapt2 dialect to something Debian's aapt (v1, API 29) accepts
#  4. stages src/main/res (res/navigation -> res/xml, @id -> @+id)
#  5. runs aapt once: R.java for the app + extra packages + every AAR that has resources,
#     and the binary resource apk (resources.arsc + compiled xml + assets) for Robolectric
#  6. adds R.navigation (aapt v1 has no "navigation" resource type) to every generated R.java
#
# Usage: android-prepare.sh BASEDIR BUILD_DIR AAPT FRAMEWORK_RES_APK EXTRA_R_PACKAGES
set -euo pipefail

BASE=$1 BUILD=$2 AAPT=$3 FRAMEWORK=$4 EXTRA_PKGS=${5:-}
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
AARS=$BUILD/aars
EXPLODED=$AARS/exploded
STAGED_RES=$BUILD/res-staged
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

unzip_to() { # zip dest
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi
}

# Names of the attrs the framework (API 29) defines, to spot newer android:xxx attrs in AARs.
FW_ATTRS=$AARS/framework-attrs.txt
if [ ! -s "$FW_ATTRS" ] || [ "$FRAMEWORK" -nt "$FW_ATTRS" ]; then
  mkdir -p "$AARS"
  "$AAPT" dump resources "$FRAMEWORK" 2>/dev/null \
    | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$FW_ATTRS"
fi

sanitize_res() { # res dir of an exploded AAR, rewritten in place
  local res=$1 f a
  for f in "$res"/values*/*.xml; do
    [ -f "$f" ] || continue
    # aapt2-only shorthand <id name="x"/>; aapt v1 wants <item type="id" .../>
    # aapt v1 refuses a format= on a reference to an android: attr inside declare-styleable
    sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
    # android:xxx attrs newer than API 29 (e.g. core's android:lStar, API 31):
    #  - in a declare-styleable: turn into a local attr "android_xxx", which keeps the
    #    R.styleable.Foo_android_xxx field the library's bytecode reads;
    #  - as a style item: drop the line.
    for a in $(grep -oE 'name="android:[A-Za-z0-9_]+"' "$f" | sed 's/name="android:\(.*\)"/\1/' | sort -u); do
      if ! grep -qx "$a" "$FW_ATTRS"; then
        sed -i -E \
          -e "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"float|integer|boolean|color|dimension|string|reference\"/>#g" \
          -e "/<item name=\"android:$a\"/d" "$f"
      fi
    done
  done
}

# --- 1-3: explode AARs ---------------------------------------------------------------
mkdir -p "$EXPLODED"
RES_ARGS=()
PKGS=()
for scope in main test; do
  classes=$BUILD/classes; [ $scope = test ] && classes=$BUILD/test-classes
  mkdir -p "$classes"
  for aar in "$AARS/$scope-files"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$EXPLODED/$name
    if [ ! -f "$dir/.exploded" ] || [ "$aar" -nt "$dir/.exploded" ]; then
      rm -rf "$dir"; unzip_to "$aar" "$dir"
      [ -d "$dir/res" ] && sanitize_res "$dir/res"
      touch "$dir/.exploded"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip_to "$jar" "$classes"
    done
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_ARGS+=(-S "$dir/res")
      # library R classes are generated at app build time; only libs with resources need one
      if [ -s "$dir/R.txt" ]; then
        PKGS+=("$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')")
      fi
    fi
  done
  # jars that are not usable on a JVM classpath
  rm -rf "$classes/module-info.class" "$classes/META-INF/versions"
done

# --- sources: src/main/java and stubs/ as links, less the files kept out of the build (README)
KSRC=$BUILD/sources
rm -rf "$KSRC"; mkdir -p "$KSRC"
cp -rs "$BASE/src/main/java/." "$KSRC/"
cp -rs "$BASE/stubs/app/." "$KSRC/"
rm -f "$KSRC/com/fenritec/common/alarmmanager/builder/CAlarmListener.kt" \
      "$KSRC/com/fenritec/common/api/adconfig/AdconfigRecord.kt" \
      "$KSRC/com/fenritec/school/adapter/MainShoolAdapter.java" \
      "$KSRC/com/fenritec/school/adapter/CheckChapterViewHolder.java"

# --- 4: stage app resources ----------------------------------------------------------
rm -rf "$STAGED_RES"; cp -r "$RES" "$STAGED_RES"
NAV_NAMES=()
for nav in "$STAGED_RES"/navigation*; do
  [ -d "$nav" ] || continue
  xml=$STAGED_RES/xml${nav#"$STAGED_RES"/navigation}
  mkdir -p "$xml"
  for f in "$nav"/*.xml; do NAV_NAMES+=("$(basename "$f" .xml)"); mv "$f" "$xml/"; done
  rmdir "$nav"
done
# aapt v1: forward references must be @+id (it does not pre-collect ids); navigation type is unknown
find "$STAGED_RES" -name '*.xml' -path '*/layout*' -o -name '*.xml' -path '*/xml*' -o -name '*.xml' -path '*/menu*' \
  | xargs -r sed -i -e 's#"@id/#"@+id/#g'
grep -rl '@navigation/' "$STAGED_RES" | xargs -r sed -i 's#@navigation/#@xml/#g'

# --- 5: aapt -------------------------------------------------------------------------
ALL_PKGS=$EXTRA_PKGS
for p in "${PKGS[@]}"; do ALL_PKGS=${ALL_PKGS:+$ALL_PKGS:}$p; done
ASSET_ARGS=(); [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  -S "$STAGED_RES" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" -F "$APK" \
  ${ALL_PKGS:+--extra-packages "$ALL_PKGS"}

# --- 6: R.navigation -----------------------------------------------------------------
if [ ${#NAV_NAMES[@]} -gt 0 ]; then
  names=$(printf '%s\n' "${NAV_NAMES[@]}" | sort -u | tr '\n' ' ')
  find "$GEN" -name R.java | while read -r r; do
    awk -v names="$names" '
      BEGIN { n = split(names, a, " "); for (i = 1; i <= n; i++) want[a[i]] = 1 }
      /^    public static final class xml \{/ { inxml = 1 }
      inxml && /public static final int / { s = $0; sub(/.*int /, "", s); sub(/=.*/, "", s); if (s in want) nav = nav $0 "\n" }
      inxml && /^    \}/ { inxml = 0 }
      /^}/ && nav != "" { printf "    public static final class navigation {\n%s    }\n", nav }
      { print }' "$r" > "$r.tmp" && mv "$r.tmp" "$r"
  done
fi
