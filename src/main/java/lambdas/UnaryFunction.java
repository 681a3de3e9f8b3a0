package lambdas;

public interface UnaryFunction<T, R> {
    R invoke(T t);
}
