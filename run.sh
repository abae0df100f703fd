#!/usr/bin/env bash
# Builds the game, starts the site stand-in on the port of the ADF's PackageURL, then the game in
# the DoJa stand-in with the JVM's http proxy pointed at the site; stops the site when the game ends.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/classpath
CP="target/classes:$(cat target/classpath)"
PORT=$(sed -n 's|^PackageURL *= *http://[^:/]*:\([0-9]*\)/.*|\1|p' site/Zalrovio.jam)
java -cp "$CP" server.SiteServer "$PORT" site &
SITE=$!
trap 'kill $SITE' EXIT
until (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; do sleep 0.2; done
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$CP" com.nttdocomo.ui.IApplication site/Zalrovio.jam
