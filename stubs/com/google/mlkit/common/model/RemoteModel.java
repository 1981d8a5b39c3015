// Stand-in for ML Kit's RemoteModel (served only by Google's Maven): a model the model manager handles.
package com.google.mlkit.common.model;

public abstract class RemoteModel {
}
