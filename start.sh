#!/bin/sh
# Builds the game, starts the platform server's stand-in on 127.0.0.1:8088, runs the game in
# MicroEmulator at 240x320 with tank.jad, and stops the stand-in when the emulator closes.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath
java stubs/PlatformServer.java > target/platform-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
java -cp "$(cat target/classpath.txt):target/classes" org.microemu.app.Main \
    --resizableDevice 240 320 --propertiesjad tank.jad MainMIDlet
