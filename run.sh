#!/bin/sh
# Starts the label generator (built with mvn package) from the project's root. The options file is
# copied to "C:\maewin\etiquetas.ini" only when none is there yet: the program keeps its counter in it.
# Give EtiquetasMain as the argument to start that class instead of MainApp.
cd "$(dirname "$0")" || exit 1
[ -f 'C:\maewin\etiquetas.ini' ] || cp config/etiquetas.ini 'C:\maewin\etiquetas.ini'
exec java -cp "target/classes:target/lib/*" "com.jalridex.eg.etiquetas.${1:-MainApp}"
