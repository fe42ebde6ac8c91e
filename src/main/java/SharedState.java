/** CollisionUtil's shared holder; nothing reads it. */
final class SharedState {
}
