// Stands in for Flutter's FlutterMutatorsStack.
package io.flutter.embedding.engine.mutatorsstack;

public class FlutterMutatorsStack {
}
