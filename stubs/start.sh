#!/usr/bin/env bash
# The start: builds the app, starts the stand-in server of stubs/server and runs the app under
# Robolectric (stubs/server/stubserver/StartApp.java), printing the screen's texts and saving
# target/screen.png. Usage: bash stubs/start.sh [screen], e.g. bash stubs/start.sh view_report
set -e
cd "$(dirname "$0")/.."
command -v aapt >/dev/null || apt-get install -y aapt android-framework-res
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dscreen="${1:-}" | sed -n '/^== /,/^== screenshot/p'
