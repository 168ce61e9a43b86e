#!/usr/bin/env bash
# Android step of the Maven build, run by exec-maven-plugin in generate-sources, after
# dependency:build-classpath has listed the project's AAR files (in Maven's order).
#
#  1. unpacks every AAR into target/aars/NN-name/ (test-only AARs into target/test-aars/)
#  2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes
#     (test-only AARs into target/test-classes), so javac and surefire see them
#  3. aapt: the resources apk target/resources.ap_ (app res + every AAR's res,
#     --auto-add-overlay) and R.java of the app package and of com.jaldelix.library
#     into target/generated-sources/r;
#     then R.java for each AAR package with a non-empty R.txt (its symbols, final values)
#  4. writes com/android/tools/test_config.properties into target/test-classes for Robolectric
#
# Needs: bash, unzip (or the JDK's jar), Debian's aapt and android-framework-res.
set -euo pipefail

BASEDIR=$(cd "${1:?usage: aapt-res.sh <basedir> [build dir]}" && pwd)
TARGET=${2:-$BASEDIR/target}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
AAR_LIST=$TARGET/aar-classpath.txt            # written by dependency:build-classpath
TEST_AAR_LIST=$TARGET/test-aar-classpath.txt
AARS=$TARGET/aars
TEST_AARS=$TARGET/test-aars
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
GEN=$TARGET/generated-sources/r
SYMBOLS=$TARGET/r-symbols                     # the app's R.txt (aapt --output-text-symbols)
APK=$TARGET/resources.ap_
TEST_CONFIG=$TEST_CLASSES/com/android/tools/test_config.properties
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "aapt-res.sh: need '$AAPT' and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

UNZIP=${UNZIP:-unzip}
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
extract() {  # extract ZIP DIR
  mkdir -p "$2"
  if command -v "$UNZIP" >/dev/null 2>&1; then
    "$UNZIP" -qo "$1" -d "$2"
  else
    (cd "$2" && "$JAR" xf "$1")
  fi
  rm -f "$2/META-INF/MANIFEST.MF"
}

unpack_aars() {  # unpack_aars LIST_FILE AAR_DIR CLASSES_DIR
  rm -rf "$2"
  mkdir -p "$2" "$3"
  [ -s "$1" ] || return 0
  local i=0 aar dir jar
  while IFS= read -r aar || [ -n "$aar" ]; do
    case "$aar" in *.aar) ;; *) continue ;; esac
    i=$((i + 1))
    dir=$(printf '%s/%02d-%s' "$2" "$i" "$(basename "$aar" .aar)")
    extract "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then extract "$jar" "$3"; fi
    done
  done < <(tr ':' '\n' < "$1")
}

manifest_package() {  # the package="..." attribute of an AndroidManifest.xml
  tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'
}

# 1 + 2
unpack_aars "$AAR_LIST" "$AARS" "$CLASSES"
unpack_aars "$TEST_AAR_LIST" "$TEST_AARS" "$TEST_CLASSES"

# 3
APP_PACKAGE=$(manifest_package "$MANIFEST")
# com.jaldelix.library shares the app's res/ (its code imports com.jaldelix.library.R)
args=(package -f -m --auto-add-overlay --extra-packages com.jaldelix.library -M "$MANIFEST" -I "$FRAMEWORK_RES"
      -J "$GEN" -F "$APK" --output-text-symbols "$SYMBOLS")
[ -d "$RES" ] && args+=(-S "$RES")          # -S order is priority: the app first
[ -d "$ASSETS" ] && args+=(-A "$ASSETS")
declare -A lib_rtxt=()                       # library package -> its R.txt files
for dir in "$AARS"/*/; do
  dir=${dir%/}
  [ -d "$dir" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then args+=(-A "$dir/assets"); fi
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(manifest_package "$dir/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then
      lib_rtxt[$pkg]="${lib_rtxt[$pkg]:-} $dir/R.txt"
    fi
  fi
done
rm -rf "$GEN" "$SYMBOLS"
mkdir -p "$GEN" "$SYMBOLS"
echo "aapt-res.sh: $AAPT ${args[*]}"
"$AAPT" "${args[@]}"

# R.java of each library package: only the symbols in its R.txt (as the Android Gradle
# plugin does), with the final values from the app's R.txt. (aapt --extra-packages would
# do too, but copies every symbol into every package: ~1 MB of source per library.)
for pkg in "${!lib_rtxt[@]}"; do
  out=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
                value[key] = v; jtype[key] = $1; next }
    NF >= 4 {
      key = $2 " " $3
      if (key in seen) next
      seen[key] = 1
      if (!(key in value)) {
        printf "aapt-res.sh: warning: %s R.%s.%s is not in the app R.txt\n", pkg, $2, $3 > "/dev/stderr"
        next
      }
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "        public static final " jtype[key] " " $3 " = " value[key] ";\n"
    }
    END {
      print "/* Generated by scripts/aapt-res.sh from the AAR R.txt with the app R.txt values. */"
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) {
        print "    public static final class " order[i] " {"
        printf "%s", body[order[i]]
        print "    }"
      }
      print "}"
    }' "$SYMBOLS/R.txt" ${lib_rtxt[$pkg]} > "$out"
done

# 4
mkdir -p "$(dirname "$TEST_CONFIG")"
cat > "$TEST_CONFIG" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
echo "aapt-res.sh: R.java for $APP_PACKAGE and ${#lib_rtxt[@]} library packages; $APK; $TEST_CONFIG"
