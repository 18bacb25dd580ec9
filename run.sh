#!/usr/bin/env bash
# Starts the plug-in in an Eclipse workbench on the stand-in host platform (stubs/).
# Usage: ./run.sh [--chip <chip name>]   (default chip: Hi3716MV310; needs an X display)
set -euo pipefail
cd "$(dirname "$0")"
root=$(pwd)

# Build what is missing: the plug-in, the host bundle and the workbench's bundles in target/runtime.
if [ ! -f target/com.selnelor.hiregbin-1.0.0.jar ] || [ ! -f target/com.selnelor.hiregbin-1.0.0-host.jar ] \
    || [ ! -d target/runtime ]; then
  mvn -q -B package -DskipTests
fi

# The workbench needs Java 21 or newer (the SVG fragment of SWT); Maven compiles with Java 17.
java=$(ls -d /usr/lib/jvm/temurin-2[1-9]-jdk-*/bin/java /usr/lib/jvm/temurin-[3-9]*-jdk-*/bin/java 2>/dev/null | tail -1 || true)
java=${java:-java}

conf=$root/target/osgi
rm -rf "$conf/wrapped" && mkdir -p "$conf/wrapped"

# Folds a manifest header to lines of at most 72 bytes.
header() { printf '%s\n' "$1" | fold -w 70 | sed '1!s/^/ /'; }

# Maven Central's batik and SAC jars carry no OSGi headers: give copies of them a manifest.
wrap() {
  local jar=$1 name=$2 version=$3 pkgversion=$4 out=$conf/wrapped/$(basename "$1")
  local pkgs
  pkgs=$(unzip -Z1 "$jar" | grep '\.class$' | sed 's|/[^/]*$||' | sort -u | tr / . \
    | sed "s/\$/${pkgversion}/" | paste -sd, -)
  {
    echo "Bundle-ManifestVersion: 2"
    echo "Bundle-SymbolicName: $name"
    echo "Bundle-Version: $version"
    [ -z "$pkgs" ] || header "Export-Package: $pkgs"
    echo "DynamicImport-Package: *"
  } > "$conf/wrapped/MANIFEST.MF"
  cp "$jar" "$out"
  jar ufm "$out" "$conf/wrapped/MANIFEST.MF" 2>/dev/null
  echo "$out"
}

bundles=()
for jar in target/runtime/*.jar; do
  base=$(basename "$jar" .jar)
  version=${base##*-}
  case "$base" in
    org.eclipse.osgi-*) continue ;;
    batik-*) bundles+=("$(wrap "$jar" "org.apache.batik.$(echo "${base%-*}" | sed 's/^batik-//; s/-/./g')" "$version" "")") ;;
    xml-apis-ext-*) bundles+=("$(wrap "$jar" org.w3c.css.sac "$version" ';version="1.3.0"')") ;;
    xmlgraphics-commons-*) bundles+=("$(wrap "$jar" org.apache.xmlgraphics "$version" "")") ;;
    *) unzip -p "$jar" META-INF/MANIFEST.MF 2>/dev/null | grep '^Bundle-SymbolicName' >/dev/null && bundles+=("$root/$jar") ;;
  esac
done
bundles+=("$root/target/com.selnelor.hiregbin-1.0.0-host.jar" "$root/target/com.selnelor.hiregbin-1.0.0.jar")

list=""
for b in "${bundles[@]}"; do
  case "$(basename "$b")" in
    org.eclipse.core.runtime-*) start="@start" ;;
    org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start="@2:start" ;;
    *) start="" ;;
  esac
  list="$list${list:+,}reference:file:$b$start"
done
cat > "$conf/config.ini" <<INI
osgi.bundles=$list
osgi.bundles.defaultStartLevel=4
eclipse.application=com.soyatec.huawei.platform.application
INI

exec "$java" -cp "$(ls target/runtime/org.eclipse.osgi-*.jar)" org.eclipse.core.runtime.adaptor.EclipseStarter \
  -configuration "file:$conf/" -data "$root/target/workspace" -consoleLog -clean "$@"
