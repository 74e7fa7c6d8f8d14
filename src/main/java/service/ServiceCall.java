package service;

/** The API call a remote result belongs to. */
public interface ServiceCall {
}
