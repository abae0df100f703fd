#!/usr/bin/env bash
# Builds the game and starts it in the DoJa stand-in from its ADF (site/Zalrovio.jam).
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath
java -cp "target/classes:$(cat target/classpath)" com.nttdocomo.ui.IApplication site/Zalrovio.jam
