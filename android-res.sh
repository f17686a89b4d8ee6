#!/usr/bin/env bash
# Build step run by Maven (antrun, phase generate-sources). Needs: bash, unzip, perl, Debian's aapt.
#   android-res.sh <build-dir> <AndroidManifest.xml> <app-res-dir> <extra-packages, colon separated>
# In:  <build-dir>/aar/main/*.aar and <build-dir>/aar/test/*.aar (copied there by maven-dependency-plugin:copy)
# Out: <build-dir>/classes       <- classes.jar + libs/*.jar of the main AARs (so every compiler and surefire see them)
#      <build-dir>/test-classes  <- same for the test AARs
#      <build-dir>/generated-sources/r/**/R.java  (app package + extra packages + every AAR package that has resources)
#      <build-dir>/resources.ap_ (compiled resources for Robolectric's binary resources mode)
set -euo pipefail
T=$1; MANIFEST=$2; APPRES=$3; EXTRA=${4:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

X=$T/aar-unpacked; R=$T/aar-res
rm -rf "$X" "$R" "$T/generated-sources/r"; mkdir -p "$X" "$R" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

RES_ARGS=(); PKGS=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for f in "$T"/aar/$kind/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); d=$X/$n
    unzip -q -o "$f" -d "$d"
    # 1. classes: unzip classes.jar (+ libs/*.jar) straight into the output dir, so it is on every class path
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d "$out"
    done
    # 2. res: copy, then make aapt(v1)-compatible
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      cp -r "$d/res" "$R/$n"
      RES_ARGS+=(-S "$R/$n")
    fi
    # 3. R class for every AAR that declares resources
    if [ -s "$d/R.txt" ]; then
      PKGS+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")=$d/R.txt")
    fi
  done
done

rm -rf "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF" "$T/classes/module-info.class" "$T/classes/META-INF/versions"

# aapt v1 fixes (aapt2-only syntax in newer AARs):
#  <id name="x"/>  -> <item type="id" name="x"/>;  format= on an android: attr (constraintlayout) -> dropped
#  <macro name="m">v</macro> (material >= 1.8) -> inlined at every @macro/m, then removed
find "$R" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -pi -e '
  s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
  s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
  s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="$1"#g;
  s#<dimen name="([^"]+)">([0-9.]+%p?)</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g;'
#  a forward reference "@id/x" to an id declared later in the same layout -> "@+id/x"
find "$R" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'
for dir in "$R"/*; do
  grep -rqs '<macro ' "$dir" || continue
  perl -e '
    use strict; my $dir = shift; my %m;
    my @files = split /\n/, `find "$dir" -name "*.xml"`;
    for my $f (@files) { local $/; open my $h, "<", $f or die; my $t = <$h>;
      while ($t =~ m#<macro name="([^"]+)">\s*(.*?)\s*</macro>#gs) { $m{$1} = $2 } }
    for my $f (@files) { local $/; open my $h, "<", $f or die; my $t = <$h>; close $h; my $o = $t;
      $t =~ s#\s*<macro name="[^"]+">.*?</macro>##gs;
      for (1..5) { $t =~ s#\@macro/([A-Za-z0-9_.]+)#exists $m{$1} ? $m{$1} : die "unknown macro $1 in $f\n"#ge }
      if ($t ne $o) { open $h, ">", $f or die; print $h $t; close $h } }
  ' "$dir"
done

# android:lStar (API 31) is used by androidx.core >= 1.7 but missing from Debian's API-29 framework-res.apk:
# give aapt a second, tiny "android" package that defines just that attr at its real id (0x01010647, as in android-all 15).
STUB=$T/aapt-framework-stub
mkdir -p "$STUB/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$STUB/AndroidManifest.xml"
cat > "$STUB/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
"$AAPT" package -f -x -M "$STUB/AndroidManifest.xml" -S "$STUB/res" -F "$STUB/stub.apk"

rm -f "$T/resources.ap_"
set +e
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29 \
  -M "$MANIFEST" -I "$FRAMEWORK" -I "$STUB/stub.apk" \
  -S "$APPRES" "${RES_ARGS[@]}" -A "$(dirname "$MANIFEST")/assets" \
  ${EXTRA:+--extra-packages "$EXTRA"} --output-text-symbols "$T" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" > "$T/aapt.log" 2>&1
rc=$?
set -e
grep -vE '^max res 29, skipping|ResTable_typeSpec entry count inconsistent|entry index\(1607\) is beyond type entryCount|^$' "$T/aapt.log" >&2 || true
[ $rc = 0 ] && [ -f "$T/resources.ap_" ] || { echo "aapt failed (rc=$rc), see $T/aapt.log" >&2; exit 1; }

# R classes of the AARs: only the symbols each AAR's own R.txt lists, with the final ids from the app's R.txt
# (what AGP does; --extra-packages would write a full copy of every symbol for each of ~35 packages, ~100 MB of Java)
perl -e '
  use strict; my ($appR, $out, @libs) = @ARGV; my %v;
  open my $h, "<", $appR or die; while (<$h>) { chomp; my ($t, $ty, $n, @val) = split / /, $_, 4; $v{"$ty $n"} = join " ", @val; } close $h;
  my %done;
  for my $lib (@libs) {
    my ($pkg, $rtxt) = split /=/, $lib, 2; next if $done{$pkg}++;
    my %by; my $miss = 0;
    open my $r, "<", $rtxt or die; while (<$r>) { chomp; my ($t, $ty, $n, $own) = split / /, $_, 4; next unless defined $n;
      # a symbol missing from the final table (only in a -v31+ folder, or stale): keep the AAR placeholder (0)
      my $val = $v{"$ty $n"}; if (!defined $val) { $miss++; $val = $own }
      push @{$by{$ty}}, "        public static final $t $n = $val;"; } close $r;
    my $dir = "$out/" . ($pkg =~ s#\.#/#gr); system("mkdir", "-p", $dir);
    open my $o, ">", "$dir/R.java" or die;
    print $o "/* generated by android-res.sh from $rtxt */\npackage $pkg;\n\npublic final class R {\n";
    for my $ty (sort keys %by) { print $o "    public static final class $ty {\n", join("\n", @{$by{$ty}}), "\n    }\n"; }
    print $o "}\n"; close $o;
    print STDERR "android-res: $pkg: $miss symbols of its R.txt not in the final table (kept as 0)\n" if $miss;
  }
' "$T/R.txt" "$T/generated-sources/r" "${PKGS[@]}"
echo "android-res: $(ls "$T"/aar/main/*.aar 2>/dev/null | wc -l) main AARs, $(ls "$T"/aar/test/*.aar 2>/dev/null | wc -l) test AARs, R classes for ${#PKGS[@]} AAR packages"
