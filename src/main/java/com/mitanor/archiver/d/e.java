package com.mitanor.archiver.d;

/**
 * Receives the steps and messages of an import: g when it starts, h and i after the copy, b with
 * the extraction progress, a on success, and c, e or f with the message of a failure.
 */
public interface e {
    void a();

    void b(int percent);

    void c(String message);

    void e(String message);

    void f(String message);

    void g();

    void h();

    void i();
}
