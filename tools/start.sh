#!/usr/bin/env bash
# Starts the app on this machine: the backend stand-in on 127.0.0.1, ApiClient pointed at it, and
# MainActivity hosted by Robolectric (AppStart). Prints the home screen's texts; on x86 Linux, where
# Robolectric's native graphics run, also writes target/screenshots/home.png.
set -euo pipefail
cd "$(dirname "$0")/.."
case "$(uname -m)" in x86_64|amd64) run='AppStart' ;; *) run='AppStart#home' ;; esac
exec mvn -B -q test -Dtest="$run" -Dsurefire.failIfNoSpecifiedTests=false
