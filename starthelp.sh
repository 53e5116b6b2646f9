#!/bin/sh
# Opens a help page: ./starthelp.sh <locale folder> <page>, as Utils/HelpContext runs it.
# The pages are in help/<locale folder>/, falling back to help/en/.
page="help/$1/$2"
[ -f "$page" ] || page="help/en/$2"
if command -v xdg-open >/dev/null 2>&1; then
  xdg-open "$page" >/dev/null 2>&1 &
else
  echo "Help page: $page"
fi
